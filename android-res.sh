#!/usr/bin/env bash
# Build step run by Maven in generate-sources (pom.xml): unpacks the AARs that Maven resolved
# (target/aars-*.txt) — their classes into target/classes (test-only ones into target/test-classes)
# — and runs Debian's aapt over the app's and the libraries' resources: R.java for the app's and each
# library's package, and target/resources.ap_ with the Robolectric config that points at it.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"
list() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
res_args=() pkgs=()
unpack() { # $1 = aar, $2 = class output dir
  local dir="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then # unpacked once per clean build
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$2" -x 'META-INF/*' >/dev/null; done
  fi
  local pkg
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview keeps its checked-in R.java with its fixed numbers.
  if [ -f "$dir/R.txt" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  return 0
}
runtime=$(list "$T/aars-runtime.txt")
for a in $runtime; do unpack "$a" "$T/classes"; done
for a in $(list "$T/aars-test.txt"); do
  grep -qxF "$a" <<< "$runtime" || unpack "$a" "$T/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -J "$T/generated-sources/r" --custom-package com.jalnera.android --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalnera.android
CFG
