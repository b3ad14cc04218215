#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}, links the app's resources with theirs
# through aapt2 (R.java for the app and each extra package, target/android/resources.ap_), and writes
# Robolectric's test_config.properties. Skips the work when nothing it reads changed.
# usage: android-prep.sh <basedir> <app package> <extra R packages, ':'-joined>
set -euo pipefail
B=$1; PKG=$2; EXTRA=${3:-}
T=$B/target
mkdir -p "$T/classes" "$T/test-classes" "$T/android" "$T/generated-sources/r"

stamp=$( (ls -l "$T"/android-fw "$T"/aar/apklib "$T"/aar/main "$T"/aar/test 2>/dev/null; cat "$B/build/android-prep.sh" "$B/src/main/AndroidManifest.xml";
          find "$B/src/main/res" "$B/src/main/assets" -type f -printf '%p %s %T@\n' 2>/dev/null | sort; echo "$EXTRA") | md5sum | cut -d' ' -f1)
if [ -f "$T/android/stamp" ] && [ "$(cat "$T/android/stamp")" = "$stamp" ] && [ -f "$T/android/resources.ap_" ]; then
  exit 0
fi

# 1. AARs: classes (and libs/*.jar) into the class output; collect res dirs and packages.
rm -rf "$T/aars" "$T/android/flat"; mkdir -p "$T/aars" "$T/android/flat"
res_dirs=(); pkgs=(); asset_dirs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$T/aars/$scope/$name
    [ $scope = test ] && [ -e "$T/aar/main/$name.aar" ] && continue
    mkdir -p "$d"; unzip -qqo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qqo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]   # 11: an empty jar
      # Kotlin finds top-level functions and extensions through the .kotlin_module files.
      unzip -qqo "$j" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || [ $? -eq 11 ]
    done
    # An AAR's assets go into the app's, as Android's build merges them (iconify-material's icon font).
    [ $scope = main ] && [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && asset_dirs+=("$d/assets")
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_dirs+=("$d/res")
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
rm -rf "$T"/classes/META-INF/versions "$T"/classes/module-info.class

# apklibs (sources and resources): sources to a generated source root, resources linked like an AAR's.
rm -rf "$T/generated-sources/apklib"; mkdir -p "$T/generated-sources/apklib"
for lib in "$T"/aar/apklib/*.apklib; do
  [ -e "$lib" ] || continue
  d=$T/aars/apklib/$(basename "$lib" .apklib); mkdir -p "$d"; unzip -qqo "$lib" -d "$d"
  cp -r "$d"/src/. "$T/generated-sources/apklib/"
  res_dirs+=("$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# aapt2 2.19 crashes looking up @android:drawable/* in android-all 14's arsc; androidx.media's hidden
# notification cancel button is the only library resource that names one: it loses its icon.
[ ${#res_dirs[@]} -gt 0 ] && grep -rl '@android:drawable/' "${res_dirs[@]}" --include='*.xml' | xargs -r sed -i -E 's#\s*android:src="@android:drawable/[^"]*"##' || true

# 2. material >= 1.7 uses <macro>: inline the values, drop the declarations.
if [ ${#res_dirs[@]} -gt 0 ]; then
  grep -rh '<macro name=' "${res_dirs[@]}" --include='*.xml' 2>/dev/null \
    | sed -E 's/.*<macro name="([^"]+)">([^<]*)<\/macro>.*/\1\t\2/' > "$T/android/macros.tsv" || true
  if [ -s "$T/android/macros.tsv" ]; then
    grep -rl '@macro/\|<macro ' "${res_dirs[@]}" --include='*.xml' | while read -r f; do
      awk -F'\t' 'NR==FNR{m["@macro/" $1]=$2; next}
        /<macro name=/ {next}
        { for (k in m) { while ((i = index($0, k)) > 0) $0 = substr($0, 1, i-1) m[k] substr($0, i+length(k)) } print }' \
        "$T/android/macros.tsv" "$f" > "$f.tmp" && mv "$f.tmp" "$f"
    done
  fi
fi

# 3. aapt2 compile (libraries in parallel) and link, app last.
i=0; : > "$T/android/jobs"
for r in "${res_dirs[@]}"; do i=$((i+1)); printf '%s\t%s\n' "$r" "$(printf '%03d' $i)" >> "$T/android/jobs"; done
cut -f1,2 "$T/android/jobs" | xargs -P 8 -L 1 bash -c 'aapt2 compile --dir "$0" -o "'"$T"'/android/flat/$1.zip"'
args=()
for f in "$T"/android/flat/*.zip; do [ -e "$f" ] && { [ ${#args[@]} -eq 0 ] && args+=("$f") || args+=(-R "$f"); }; done
if [ -d "$B/src/main/res" ]; then
  aapt2 compile --dir "$B/src/main/res" -o "$T/android/app.zip"
  args+=(-R "$T/android/app.zip")
fi
extra=$(IFS=:; echo "${pkgs[*]}")${EXTRA:+:$EXTRA}
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
[ -d "$T/generated-assets" ] && assets+=(-A "$T/generated-assets")
for a in "${asset_dirs[@]}"; do assets+=(-A "$a"); done
FW=$T/android-fw/framework-res-14.apk
(cd "$T/android-fw" && rm -f framework-res-14.apk && jar --create --no-manifest --no-compress --file framework-res-14.apk resources.arsc AndroidManifest.xml)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt2 link --auto-add-overlay -I "$FW" \
  --manifest "$B/src/main/AndroidManifest.xml" --java "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -o "$T/android/resources.ap_" "${assets[@]}" "${args[@]}"

# 4. Robolectric reads these three keys.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$PKG
EOF
echo "$stamp" > "$T/android/stamp"
