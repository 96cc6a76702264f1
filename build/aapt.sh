#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class folders and makes R.java and resources.ap_ with aapt.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
pkgs=()
resdirs=()
for kind in aar test-aar; do
  [ -d $T/$kind ] || continue
  dest=$T/classes; [ $kind = test-aar ] && dest=$T/test-classes
  for aar in $T/$kind/*.aar; do
    name=$(basename "$aar" .aar)
    x=$T/aar-x/$name
    if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
      rm -rf "$x"; mkdir -p "$x"
      (cd "$x" && jar xf "$OLDPWD/$aar")
      if [ -d "$x/res" ]; then
        find "$x/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$x/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    fi
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$j" ] && (cd $dest && jar xf "$OLDPWD/$j")
    done
    rm -rf $dest/META-INF
    if [ $kind = aar ]; then
      pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$pkg" ] && pkgs+=("$pkg")
      [ -d "$x/res" ] && resdirs+=(-S "$x/res")
    fi
  done
done
pkgs+=(com.qb.adsdk)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
appres=(); [ -d src/main/res ] && appres=(-S src/main/res)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${appres[@]}" "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.melnetec.superclean
PROPS
