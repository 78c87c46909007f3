#!/usr/bin/env bash
# The start (README: "Start the app"): starts the backend stand-in and the app under Robolectric
# through stubs/host/standin/AppStart.java. Native graphics, which the PNGs of the screens need,
# load on x86 only.
set -e
cd "$(dirname "$0")/.."
bash tools/setup.sh
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode
