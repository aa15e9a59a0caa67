#!/bin/sh
# Starts stubs/server, the stand-in for the app's server: compiles it with javac into
# target/stub-server/classes when a source is newer, makes the https key and trust stores when
# missing (make-keys.sh), and runs it on 127.0.0.1 ports 80 and 443 (root), with the push server
# stand-in (PushServer) on port 12340 and a free chat port. Extra arguments are
# JVM options, e.g. -Dstub.server.httpPort=8080 -Dstub.server.latestVersion=3.0 -Dstub.server.latestUrl=...
# The app's JVM then wants: -Djdk.net.hosts.file=stubs/hosts
#   -Djavax.net.ssl.trustStore=target/stub-server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
out=$root/target/stub-server
classes=$out/classes
if [ ! -f "$classes/stub/server/AppServer.class" ] || [ -n "$(find "$here/java" -name '*.java' -newer "$classes/stub/server/AppServer.class")" ]; then
    rm -rf "$classes" && mkdir -p "$classes"
    javac --release 17 -d "$classes" $(find "$here/java" -name '*.java')
fi
sh "$here/make-keys.sh" "$out"
echo "[stub-server] hosts file: $root/stubs/hosts; trust store: $out/truststore.p12 (changeit)"
exec java -Dstub.server.keystore="$out/server.p12" -Dstub.server.keyscript="$here/make-keys.sh" \
    -Dstub.server.seed="$here/seed.txt" "$@" -cp "$classes" stub.server.AppServer
