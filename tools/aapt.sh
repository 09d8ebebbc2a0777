#!/bin/bash
# usage: aapt.sh <basedir> <target-dir> <framework-res.apk>
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes into target/classes
# (test-only AARs into target/test-classes), compiles src/main/res + every AAR's res with aapt (v1),
# writes R.java for the app and every AAR package, target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; T=$2; FW=$3
# Rewrites aapt2-only constructs in an unpacked AAR's res/ into what aapt 1 accepts.
fix_res() {
  local r=$1
  # <id name="x"/>  ->  <item type="id" name="x"/>
  # <attr format="dimension" name="android:foo"/> in a styleable -> <attr name="android:foo"/>
  find "$r" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<font name="([^"]*)">([^<]*)</font>#<item type="font" name="\1">\2</item>#g' {} +
  # forward references (@id/x used above the @+id/x that creates it): declare every @+id up front
  mkdir -p "$r/values"
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$r" --include='*.xml' || true; } | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'; } > "$r/values/aapt1_ids.xml"
}
# classes of an earlier build (of sources now pending) must not stand in for them: start from the AARs' classes alone
rm -rf "$T/classes" "$T/test-classes"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; unzip -qq -o "$aar" -d "$d"
      # aapt2-only syntax -> aapt1: <id name="x"/> => <item type="id" name="x"/>
      [ -d "$d/res" ] && fix_res "$d/res"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qq -o "$j" -d "$out"; done
  done
done
RES_ARGS=(-S "$BASE/src/main/res"); PKGS=()
for d in "$T"/aar/main/*/; do
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] || continue
  RES_ARGS+=(-S "${d}res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done
# the project's own R packages that the sources name
PKGS+=(unnamed com.calmetra.libs.notifications com.calmetra.wmc com.dortatra.wcl)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --output-text-symbols "$T" \
  ${EXTRA:+--extra-packages "$EXTRA"} -F "$T/resources.ap_"
# public.xml has attr at type 01 and anim at 04 (aapt wants attr first); the code has them swapped
python3 "$BASE/tools/swap_attr_anim.py" "$T/resources.ap_" "$T/generated-sources/r" "$T/R.txt"
# every literal resource id of the code must be in the table, with the type its caller takes
python3 "$BASE/tools/check_res_ids.py" "$BASE/src/main/java" "$T/resources.ap_"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
