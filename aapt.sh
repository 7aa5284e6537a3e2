#!/bin/bash
# Unpacks the AARs, puts their classes on the class path and links all resources with aapt.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res); pkgs=()
for aar in aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d" classes; (cd "$d" && jar xf "../$(basename "$aar")")
  [ -f "$d/classes.jar" ] && (cd classes && jar xf "../$d/classes.jar")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r \
  -M ../src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
