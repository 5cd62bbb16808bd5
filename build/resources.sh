#!/usr/bin/env bash
# Makes R (for the app and every AndroidX library) and the resource apk with Debian's aapt.
# Called by the pom in generate-sources: resources.sh <project dir> <unpacked AAR dir> <target dir>
set -euo pipefail
project=$1 aars=$2 target=$3
gen=$target/generated-sources/r
mkdir -p "$gen"
args=() packages=()
for aar in "$aars"/*/; do
  [ -d "$aar/res" ] || continue
  values=$aar/res/values/values.xml
  if [ -f "$values" ]; then
    # aapt v1 reads neither <id name=.../> nor a format on an android: attr.
    sed -i -E 's#<id name="([^"]+)"/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"/>#<attr name="\1"/>#g' "$values"
  fi
  args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" \
  -S "$project/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
