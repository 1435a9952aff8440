#!/usr/bin/env bash
# Android build step for Maven: puts each AAR's classes on the class path, compiles the resources
# with aapt (R classes and target/resources.ap_) and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; ex=$t/aars/x; rm -rf "$ex"; mkdir -p "$ex" $t/classes $t/test-classes
res=(); pkgs=()
for aar in $t/aars/test/*.aar; do
  n=$(basename "$aar" .aar); d=$ex/$n
  unzip -q -o "$aar" -d "$d"
  out=$t/test-classes; [ -f $t/aars/main/$n.aar ] && out=$t/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
  if [ $out = $t/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 does not take three forms that aapt2 writes
    find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=("$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# libraries that others build on come last, so that the higher-level ones win
mapfile -t res < <(printf '%s\n' "${res[@]}" | awk '/material/{print 0, $0; next} /appcompat|constraint/{print 1, $0; next} /core-1/{print 3, $0; next} {print 2, $0}' | sort -k1,1n | cut -d' ' -f2-)
args=(); for r in "${res[@]}"; do args+=(-S "$r"); done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dornenix.travelzonedriverapp
EOF
