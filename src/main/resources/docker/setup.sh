#!/bin/bash
# Runs while the image is built: unpacks the runtime archives and lays the addons beside them.
set -e
mkdir -p /opt/bwce
for archive in /resources/bwce-runtime/*.zip; do
    if [ -e "$archive" ]; then
        unzip -q -o "$archive" -d /opt/bwce
    fi
done
cp -r /resources/addons /opt/bwce/addons
