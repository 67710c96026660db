#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Maven puts no AAR on a class path, so this
# unpacks the AARs that copy-dependencies left in target/aar: compile-scope classes go to
# target/classes, test-scope ones to target/test-classes. Then aapt makes R (the app's and each
# library's) in target/generated-sources/r and the resource package target/resources.ap_
# (resources, assets, manifest) that Robolectric loads.
set -euo pipefail
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$t/aar-x/$scope/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
