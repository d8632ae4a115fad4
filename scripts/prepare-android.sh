#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied
# every AAR to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar:
#  - each AAR is unzipped to target/aar/exploded/<name>/;
#  - classes.jar and libs/*.jar of compile-scope AARs go into target/classes,
#    those of test-scope AARs (androidx.test:monitor, ...) into target/test-classes;
#  - aapt compiles src/main/res with the AARs' res into target/resources.ap_ (for Robolectric)
#    and writes R.java for the app and for each AAR that has resources.
set -euo pipefail
target=$1 classes=$2 test_classes=$3 framework_res=$4

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework_res" ] || { echo "$framework_res not found: apt-get install -y android-framework-res" >&2; exit 1; }

gen="$target/generated-sources/r"
exploded="$target/aar/exploded"
rm -rf "$gen" "$exploded"
mkdir -p "$gen" "$exploded" "$classes" "$test_classes"

res_args=() packages=()
for aar in "$target"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  lib="$exploded/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$lib"
  if [ "$scope" = test ]; then dest=$test_classes; else dest=$classes; fi
  for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  if [ "$scope" != test ] && [ -n "$(find "$lib/res" -type f 2>/dev/null | head -n 1)" ]; then
    res_args+=(-S "$lib/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  fi
done

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework_res" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
