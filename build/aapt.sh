#!/bin/bash
# Unzips the AARs that maven-dependency-plugin copied to target/aar-files/{main,test},
# copies their classes into target/classes (main) or target/test-classes (test-only AARs),
# runs Debian's aapt (v1) over the app's res + every AAR's res -> R.java + resources.ap_,
# and writes Robolectric's com/android/tools/test_config.properties.
# usage: aapt.sh <project.basedir> <project.build.directory>
set -euo pipefail
base="$1"; out="$2"
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "missing $fw: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v aapt >/dev/null || { echo "missing aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

resargs=(-S "$base/src/main/res")
pkgs=()
for scope in main test; do
  dest="$out/classes"; [ $scope = test ] && dest="$out/test-classes"
  for aar in "$out/aar-files/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d="$out/aars/$scope/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    [ -f "$d/classes.jar" ] && (cd "$dest" && jar xf "$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && jar xf "$j"); done
    [ $scope = test ] && continue
    if [ -d "$d/res" ]; then
      # aapt v1 rejects the short form <id name="x"/>
      { grep -rlZ '<id name=' "$d/res" --include='*.xml' || true; } | xargs -0 -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
      resargs+=(-S "$d/res")
    fi
    # a library with a non-empty R.txt has classes that use <its package>.R
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=si.bratalix.tronpos
PROPS
