#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) right after maven-dependency-plugin has copied every
# AAR dependency to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target; S=(); P=()
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qqo "$aar" -d "$d"
  # 1. AAR classes: main ones into target/classes (compile + test class path), test ones into target/test-classes.
  out=$T/classes; [[ $aar == $T/aar/test/* ]] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qqo "$j" -d $out; done
  [ -d "$d/res" ] || continue
  # aapt 1 lacks aapt2's <id> shorthand; android:lStar (API 31, androidx.core) is not in the API-29 framework:
  # declare it as a local attr, which keeps the R.styleable.ColorStateListItem_android_lStar field core reads.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
  S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# 2. One resource table for the app and all AARs (aapt 1, against the API-29 framework), plus an R class for
#    each AAR package; the app keeps its checked-in R.java (its ids pinned by res/values/public.xml).
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/generated-sources/r \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)"
rm $T/generated-sources/r/com/dorvevel/mo/app/R.java
# 3. BuildConfig, as an Android build fills it: the server settings from the pom's properties.
cat > $T/generated-sources/r/com/dorvevel/mo/app/BuildConfig.java <<EOF
package com.dorvevel.mo.app;

public final class BuildConfig {
  public static final String SUPABASE_URL = "$SUPABASE_URL";
  public static final String SUPABASE_KEY = "$SUPABASE_KEY";
}
EOF
