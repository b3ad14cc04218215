#!/usr/bin/env bash
# kotlinx.android.synthetic (a compiler plugin Kotlin 2 no longer has): for each layout a source file imports
# as `kotlinx.android.synthetic.main.<layout>.*`, generates that package with one Activity property per view
# id of res/layout/<layout>.xml (its view class, found by findViewById), so the import compiles unchanged.
# usage: synthetic-shim.sh <basedir> <app package>
set -euo pipefail
B=$1; PKG=$2; OUT=$B/target/generated-sources/synthetic
rm -rf "$OUT"; mkdir -p "$OUT"
for layout in $(grep -rhoE 'import kotlinx\.android\.synthetic\.main\.[a-z0-9_]+\.\*' "$B/src/main/java" | sed -E 's/.*main\.([a-z0-9_]+)\..*/\1/' | sort -u); do
  xml=$B/src/main/res/layout/$layout.xml
  [ -f "$xml" ] || continue
  dir=$OUT/kotlinx/android/synthetic/main/$layout; mkdir -p "$dir"
  awk -v layout="$layout" -v pkg="$PKG" 'BEGIN { RS = "<" }
    NR == 1 { printf "package kotlinx.android.synthetic.main.%s\n\nimport %s.R\n\n", layout, pkg }
    {
      tag = $1; if (tag ~ /^[?!\/]/ || tag == "include" || tag == "merge") next
      if (!match($0, /android:id="@\+id\/[A-Za-z0-9_]+"/)) next
      id = substr($0, RSTART + 17, RLENGTH - 18)
      if (tag !~ /\./) tag = (tag ~ /^(View|ViewStub|SurfaceView|TextureView)$/ ? "android.view." : tag == "WebView" ? "android.webkit." : "android.widget.") tag
      printf "val android.app.Activity.%s: %s\n    get() = findViewById(R.id.%s)\n\n", id, tag, id
    }' "$xml" > "$dir/$layout.kt"
done
