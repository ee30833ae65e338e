#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that the dependency plugin copied
# into <buildDir>/aars, puts their classes on the class path (main: <buildDir>/classes; androidx.test:
# <buildDir>/test-classes), makes R and the resource apk with Debian's aapt from src/main/res and each AAR's
# res/, writes Robolectric's test_config.properties, and makes the localhost key pair (localhost.p12) that
# the web stand-in serves https with and the JVM trusts (pom: surefire argLine, exec start).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aars-unpacked"
res_args=(-S "$root/src/main/res")
packages="com.mivevo:com.galdarix.tajia.patrol"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aars-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  fi
  case "$name" in androidx.test.*) dest="$out/test-classes" ;; *) dest="$out/classes" ;; esac
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
    (cd "$dest" && jar xf "$dir/classes.jar" && rm -rf META-INF/MANIFEST.MF) && touch "$dir/.unpacked"
  fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && (cd "$dest" && jar xf "$jar"); done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --custom-package com.quadanex.cleanrobot --extra-packages "$packages"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.quadanex.cleanrobot
PROPS
[ -f "$out/localhost.p12" ] || keytool -genkeypair -keystore "$out/localhost.p12" -storepass changeit \
  -alias localhost -keyalg RSA -dname CN=localhost -validity 3650 -ext SAN=dns:localhost,ip:127.0.0.1
