#!/bin/sh
# After maven-dependency-plugin listed the AARs in target/aars.txt: unpacks their classes into
# target/classes, makes R and target/resources.ap_ with aapt, and points Robolectric at them.
set -eu
T=$PWD/target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res="-S src/main/res" pkgs=""
for f in $(tr ':' ' ' < "$T/aars.txt"); do
  aar="$T/aar/$(basename "$f" .aar)"
  rm -rf "$aar" && unzip -qo "$f" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$aar/res" ]; then res="$res -S $aar/res"; fi
  if [ -s "$aar/R.txt" ]; then # the library's code uses its own R class: generate one
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.solnevik.buttonsounds
PROPS
