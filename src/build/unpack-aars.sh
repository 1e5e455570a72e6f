#!/usr/bin/env bash
# Unpacks the classes.jar of every AAR in $1 into the class folder $2 (Maven puts no AAR on a class path).
set -euo pipefail
aars=$1; out=$2
mkdir -p "$out"
[ -d "$aars" ] || exit 0
tmp=$(mktemp -d)
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  (cd "$tmp" && rm -f classes.jar && jar xf "$aar" classes.jar)
  [ -f "$tmp/classes.jar" ] && (cd "$out" && jar xf "$tmp/classes.jar")
done
rm -rf "$tmp"
