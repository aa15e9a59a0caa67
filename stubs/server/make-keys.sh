#!/bin/sh
# Stand-in for the app servers' https certificates: makes, when missing, DIR/server.p12 (a
# self-signed key whose SAN lists every host in stubs/hosts, for stubs/server's https port) and
# DIR/truststore.p12 (that certificate, for the app's JVM: -Djavax.net.ssl.trustStore=DIR/truststore.p12
# -Djavax.net.ssl.trustStorePassword=changeit). Nothing binary is committed; DIR defaults to
# target/stub-server. Usage: make-keys.sh [DIR]   (env: STUB_STOREPASS, STUB_HOSTS)
set -e
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-$here/../../target/stub-server}
hosts=${STUB_HOSTS:-$here/../hosts}
pass=${STUB_STOREPASS:-changeit}
mkdir -p "$dir"
if [ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ]; then exit 0; fi
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$hosts")ip:127.0.0.1
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.crt"
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=server.example, O=stub" -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -rfc -alias stub-server -keystore "$dir/server.p12" -storepass "$pass" -file "$dir/server.crt"
keytool -importcert -noprompt -alias stub-server -file "$dir/server.crt" \
    -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass"
