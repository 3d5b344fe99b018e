#!/usr/bin/env bash
# Prepares what Maven can't do for an Android app, in generate-sources:
#  - the classes of every AAR (copied to $T/aar by maven-dependency-plugin) into $T/classes;
#  - the R classes and a resource apk, linked by Debian's aapt from src/main/res and the AARs' res/;
#  - $T/src: src/main/java and stubs/java, less the paths listed in excluded-sources.txt;
#  - the Robolectric test config that points at the manifest and the resource apk.
set -euo pipefail
T=${1:-target}
APP_PACKAGE=com.selbero.azimov
# R classes that the code imports besides the app's own
R_PACKAGES=app:app.contactme:app.meetings:app.res:com.pritelor.main:common:core:interestresources:interests.res:recommendations:reminders:res:resources:schedule:schedule2:share
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/aarx"
extra=$R_PACKAGES
res_args=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aarx/$name"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x "META-INF/*" -d "$T/classes" 2>/dev/null || [ $? = 11 ]; fi
    # the Kotlin module files, without which kotlinc finds no top-level functions of the library
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" "META-INF/*.kotlin_module" -d "$T/classes" 2>/dev/null || [ $? = 11 ]; fi
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=.../>, attributes newer than Debian's framework-res, nor a
      # framework attribute given a format again
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
      # ids that one layout names and another declares
      find "$dir/res" -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

# sources less the exclude list (a path relative to src/main/java a line; "#" starts a reason)
rm -rf "$T/src"; mkdir -p "$T/src"
cp -r src/main/java/. "$T/src/"
if [ -d stubs/java ]; then cp -r stubs/java/. "$T/src/"; fi
sed -e 's/#.*//' -e 's/[[:space:]]*$//' excluded-sources.txt | while read -r path; do
  [ -n "$path" ] && rm -f "$T/src/$path"
done

# the app's bundled files (src/main/assets) go into the resource apk too
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -J "$T/src" -F "$T/resources.ap_"

# android:lStar (API 31) is newer than Debian's framework-res, so aapt drops it: put it back into the
# one styleable that the libraries read it from, with the id that Robolectric's SDK 35 gives it
grep -rl --include=R.java 'ColorStateListItem = {' "$T/src" | xargs -r perl -0pi -e '
  s/(ColorStateListItem = \{\s*0x010101a5, 0x0101031f), /$1, 0x01010647, /;
  s/ColorStateListItem_alpha = 2;/ColorStateListItem_alpha = 3;/;
  s/ColorStateListItem_lStar = 3;/ColorStateListItem_lStar = 4;\n        public static final int ColorStateListItem_android_lStar = 2;/'

mkdir -p "$T/robolectric/com/android/tools"
cp src/main/AndroidManifest.xml "$T/AndroidManifest.xml"
cat > "$T/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(cd "$T" && pwd)/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# The event server stand-in's TLS key (a self-signed 127.0.0.1 certificate) and a trust store that holds it,
# which the tests' JVM trusts from its start (surefire's argLine), so that clients made as the app starts trust it.
KEYTOOL=${2:+$2/bin/keytool}
[ -x "${KEYTOOL:-}" ] || KEYTOOL=keytool
mkdir -p "$T/eventserver"
rm -f "$T/eventserver/key.p12" "$T/eventserver/trust.p12" "$T/eventserver/cert.pem"
$KEYTOOL -genkeypair -alias eventserver -keyalg EC -dname CN=127.0.0.1 -ext san=ip:127.0.0.1 -validity 2 \
  -storetype PKCS12 -keystore "$T/eventserver/key.p12" -storepass eventserver >/dev/null 2>&1
$KEYTOOL -exportcert -rfc -alias eventserver -keystore "$T/eventserver/key.p12" -storepass eventserver \
  -file "$T/eventserver/cert.pem" >/dev/null 2>&1
$KEYTOOL -importcert -noprompt -alias eventserver-127.0.0.1 -file "$T/eventserver/cert.pem" -storetype PKCS12 \
  -keystore "$T/eventserver/trust.p12" -storepass eventserver >/dev/null 2>&1
