#!/bin/sh
# Unpacks every AAR under $1 into a folder beside it (its res/ feeds aapt), and its classes.jar
# and libs/*.jar into the class folder $2.
set -e
classes=$(cd "$2" && pwd)
for aar in $(find "$1" -name '*.aar'); do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
done
rm -f "$classes/META-INF/MANIFEST.MF"
