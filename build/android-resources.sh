#!/usr/bin/env bash
# Unpacks the aars that Maven copied, puts their classes on the class path and, given R_DIR and
# TARGET_DIR, makes R and the resource apk with aapt.
# Usage: android-resources.sh AARS_DIR CLASSES_DIR [R_DIR TARGET_DIR]
set -euo pipefail
aars=$1; classes=$2; rdir=${3:-}; target=${4:-}
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -o -q "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
[ -n "$rdir" ] || exit 0
mkdir -p "$rdir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"} \
  -J "$rdir" -F "$target/resources.ap_"
