#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each aar, puts its classes on the class path
# (target/classes), merges the app's res with the aars' res through Debian's aapt, writes the R classes,
# the resource apk and the test config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/res-libs $T/generated-sources/r
mkdir -p $T/classes/com/android/tools $T/res-libs $T/generated-sources/r
args=()
pkgs=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aars/$name
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    cp -r "$aar/res" $T/res-libs/$name
    # aapt 1 reads neither <id name=..> items, nor format on android: attrs in a styleable, nor @id/ before the id is made.
    find $T/res-libs/$name -name '*.xml' -print0 | xargs -0 sed -i -E \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/(<attr name="android:[^"]*")\s+format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g'
    find $T/res-libs/$name -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's/"@id\//"@+id\//g'
    args+=(-S $T/res-libs/$name)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.apk
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=org.x2u.miband4display
PROPS

# --- Theme server stand-in (stubs/server): its https key, made once, trusted by the test and start
# JVMs through -Djavax.net.ssl.trustStore=target/stubs.p12 (password changeit).
if [ ! -f $T/stubs.p12 ]; then
  keytool -genkeypair -alias themeserver -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=themes.example -ext SAN=dns:themes.example,dns:themes-server.example,dns:server.example,dns:cdn.example \
    -storetype PKCS12 -keystore $T/stubs.p12 -storepass changeit -keypass changeit -noprompt
fi
