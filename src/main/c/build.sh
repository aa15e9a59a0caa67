#!/bin/sh
# Builds the native libraries of com.kh.headgps.android.faac (FAACEncoder loads faac and faacjni,
# FAACDecoder faad and faadjni) into one directory, for -Djava.library.path:
#   libfaac.so     stubs/faac/faac.c: FAAC's functions over libavcodec's AAC encoder (Debian serves no FAAC)
#   libfaacjni.so  src/main/c/faacjni.c, linked against libfaac.so
#   libfaad.so     a link to Debian's libfaad2 (libfaad-dev)
#   libfaadjni.so  src/main/c/faadjni.c, linked against libfaad
# Usage: build.sh <output dir> [java home]; needs gcc, libavcodec-dev, libfaad-dev.
set -eu
out=$1
java_home=${2:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
here=$(cd "$(dirname "$0")" && pwd)
stubs=$here/../../../stubs/faac
jni="-I$java_home/include -I$java_home/include/linux"
cflags="-O2 -fPIC -Wall -std=gnu11"
mkdir -p "$out"

gcc $cflags -shared -Wl,-soname,libfaac.so -o "$out/libfaac.so" "$stubs/faac.c" -lavcodec -lavutil
gcc $cflags $jni -I"$stubs" -shared -o "$out/libfaacjni.so" "$here/faacjni.c" \
    -L"$out" -lfaac -Wl,-rpath,'$ORIGIN'

faad=$(gcc -print-file-name=libfaad.so)
[ -e "$faad" ] || { echo "libfaad.so not found: install libfaad-dev" >&2; exit 1; }
ln -sf "$(readlink -f "$faad")" "$out/libfaad.so"
gcc $cflags $jni -shared -o "$out/libfaadjni.so" "$here/faadjni.c" -lfaad
