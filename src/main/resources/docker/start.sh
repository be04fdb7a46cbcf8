#!/bin/bash
# Starts the application node of the runtime that setup.sh unpacked, passing on the arguments.
APPNODE=$(find /opt/bwce -type f -name bwappnode | head -n 1)
if [ -z "$APPNODE" ]; then
    echo "No runtime under /opt/bwce: copy the runtime archive into resources/bwce-runtime" >&2
    exit 1
fi
exec "$APPNODE" "$@"
