#!/bin/sh
# Unpacks the AAR dependencies (copied to target/aar by maven-dependency-plugin) and runs aapt:
# classes go to target/classes, R.java to target/generated-sources/r, resources to target/resources.ap_.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES=""
PKGS="com.talnobex.appsdkdex"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar-x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "../../aar/$name.aar")
    if [ -f "$d/classes.jar" ]; then (cd $T/classes && jar xf "../aar-x/$name/classes.jar"); fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && jar xf "../aar-x/$name/libs/$(basename "$j")"); done
    rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M AndroidManifest.xml -A assets -S res $RES \
  --custom-package com.lannero.music --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
