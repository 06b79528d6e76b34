#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aars
# (Maven puts no AAR on a class path), then lets Debian's aapt make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=()
for aar in $(find "$T/aars" -name '*.aar' | sort); do
    scope=$(basename "$(dirname "$aar")")
    out="$T/aar/$(basename "$aar" .aar)"
    classes="$T/classes"
    [ "$scope" = test ] && classes="$T/test-classes"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ "$scope" != test ] && [ -d "$out/res" ] && [ "$(find "$out/res" -type f | wc -l)" -gt 0 ]; then
        RES+=(-S "$out/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${RES[@]}" -A src/main/assets \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.recyclerview:cn.pedant.SweetAlert:com.pnikosis.materialishprogress \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
