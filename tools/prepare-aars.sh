#!/usr/bin/env bash
# Unzips each AAR that Maven copied into <target>/aars: its classes go to target/classes (test AARs
# to target/test-classes), its resources and package are handed to Debian's aapt, which writes R.java
# for the app and for every library package, and the resource apk that Robolectric reads.
set -euo pipefail
target=${1:-target}
classes="$target/classes" tests="$target/test-classes" work="$target/aar"
mkdir -p "$classes" "$tests" "$work" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  into="$classes"
  case "$name" in androidx.*) into="$tests" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$into" -x 'META-INF/*'
  done
  [ "$into" = "$tests" ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/findcouponsnet.ap_" --extra-packages "$extra"
