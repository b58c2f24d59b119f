#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  build-res.sh <basedir> <build dir>
# Inputs : target/aar-main.txt, target/aar-all.txt (written by dependency:build-classpath, ':'-separated AAR paths)
# Outputs: AAR classes.jar (+ libs/*.jar) unpacked into target/classes (main) or target/test-classes (test-only AARs)
#          target/generated-sources/r/**/R.java   (app package + every library package that has resources)
#          target/resources.ap_                   (binary resource APK for Robolectric)
#          target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$1
T=$2
FW=/usr/share/android-framework-res/framework-res.apk   # API 29
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

AAR_DIR=$T/aar
GEN=$T/generated-sources/r
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

tr ':' '\n' < "$T/aar-main.txt" | sed '/^$/d' > "$T/aar-main.lst"
tr ':' '\n' < "$T/aar-all.txt"  | sed '/^$/d' > "$T/aar-all.lst"

RES_ARGS=()
PKGS=()
while read -r aar; do
  name=$(basename "$aar" .aar)
  d=$AAR_DIR/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$name   # <last group segment>-<artifact>-<version>
  unzip -qo "$aar" -d "$d"
  # aapt1 (API 29) cannot read two things aapt2 writes into AAR values: <id name=".."/> and a format= on android: attrs
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # ...nor forward references to ids declared later in a layout: make every @id/ a @+id/
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  if grep -qxF "$aar" "$T/aar-main.lst"; then dest=$T/classes; main=1; else dest=$T/test-classes; main=0; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null
  done
  if [ $main = 1 ]; then
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
  fi
done < "$T/aar-all.lst"

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
# -A: Robolectric 4.18.1 reads assets only from the resource APK (it ignores android_merged_assets)

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FW" \
  -J "$GEN" \
  -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"


cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.galtario.ceramahabahuciofflinev1
EOF
