#!/usr/bin/env bash
# Served AARs built against the old support library's view pager (android.support.v4.view) are pointed at
# androidx's, as Android's jetifier does (build/Jetify.java), once android-prep.sh has unpacked them.
# usage: jetify.sh <basedir>
set -euo pipefail
B=$1
files=$(grep -rl --include='*.class' 'android/support/v4/view/ViewPager\|android/support/v4/view/PagerAdapter' "$B/target/classes" || true)
[ -z "$files" ] || java "$B/build/Jetify.java" $files
