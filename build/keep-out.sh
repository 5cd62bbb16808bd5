#!/usr/bin/env bash
# Recomputes build/excluded.txt: starts from an empty list and keeps out every file of
# src/main/java that fails to compile (and then each file that fails because of those), round
# after round, until the rest compiles. Writes each kept-out file's first error to
# target/keep-out-reasons.txt. Run from the project's root after `bash build/test.sh` has
# unpacked the AARs once.
set -u
cd "$(dirname "$0")/.."
before=$(mktemp)
cp build/excluded.txt "$before"
: > build/excluded.txt
: > target/keep-out-reasons.txt
for round in $(seq 1 60); do
  if mvn -o -B -q -DskipTests compile > target/keep-out.log 2>&1; then
    echo "compiles after round $round; $(wc -l < build/excluded.txt) files kept out"
    echo "came in:"; comm -23 "$before" build/excluded.txt
    echo "went out:"; comm -13 "$before" build/excluded.txt
    exit 0
  fi
  new=$(grep -oE "build-src/[^: ]+\.(kt|java)" target/keep-out.log | sed 's#build-src/##' | sort -u)
  if [ -z "$new" ]; then
    grep ERROR target/keep-out.log | head -30
    cp "$before" build/excluded.txt
    echo "errors outside src/main/java: build/excluded.txt left as it was"
    exit 1
  fi
  for f in $new; do
    # the file's first error; javac names the missing symbol on a line of its own
    grep -m1 -A1 -E "build-src/$f" target/keep-out.log | tr '\n' ' ' \
      | sed -E "s#.*build-src/##; s#^([^:]+):\[?[0-9]+[:,][0-9]+\]? #\1: #; s#\[ERROR\]##g; s#  +# #g; s# *symbol: *#: #; s# *\[?ERROR.*##" >> target/keep-out-reasons.txt
    echo >> target/keep-out-reasons.txt
  done
  { cat build/excluded.txt; echo "$new"; } | sed '/^$/d' | sort -u > "$before.new" && cp "$before.new" build/excluded.txt
done
