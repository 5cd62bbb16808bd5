#!/usr/bin/env bash
# Builds the app and runs its tests: unpacks the AndroidX AARs (build/aars.xml), then the main build.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -f build/aars.xml package
mvn -B test "$@"
