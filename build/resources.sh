#!/usr/bin/env bash
# Unpacks the AndroidX AARs, puts their classes on the class path and makes R and the
# resources file with Debian's aapt (shared/BUILD.md, steps 2-5). Run by Maven (generate-sources).
set -euo pipefail
target=$1
root=$(pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

packages=()
res_args=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -f "$dir/.done" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt 1 can't read <id name="x"/> in values
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done

# AARs only the tests use (androidx.test): their classes go on the test class path alone.
for aar in "$target"/aar-test/*.aar; do
  [ -f "$aars/$(basename "$aar")" ] && continue
  dir=${aar%.aar}
  if [ ! -f "$dir/.done" ]; then
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/test-classes"
    touch "$dir/.done"
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.bs.cvoice
EOF
