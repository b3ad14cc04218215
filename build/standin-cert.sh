#!/usr/bin/env bash
# The API stand-in's self-signed certificate (every host of stubs/server/hosts in its SAN) and the trust store
# that the test JVM uses: target/standin/{server.p12,truststore.jks}. Remade when the hosts file changes.
set -euo pipefail
B=$1; D=$B/target/standin; H=$B/stubs/server/hosts
mkdir -p "$D"
sum=$(md5sum "$H" | cut -d' ' -f1)
[ -f "$D/stamp" ] && [ "$(cat "$D/stamp")" = "$sum" ] && exit 0
rm -f "$D"/server.p12 "$D"/truststore.jks "$D"/standin.crt
san=$(grep -v '^#' "$H" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=standin" -ext "SAN=$san" \
  -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias standin -keystore "$D/server.p12" -storepass changeit -rfc -file "$D/standin.crt" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$D/standin.crt" -keystore "$D/truststore.jks" -storetype JKS \
  -storepass changeit 2>/dev/null
echo "$sum" > "$D/stamp"
