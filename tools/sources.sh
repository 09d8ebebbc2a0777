#!/bin/bash
# usage: sources.sh <basedir> <target-dir> [pending-list]
# Copies every source under src/main/java that pending-sources.txt does not name, and stubs/java, into target/src,
# which is what the build compiles. pending-sources.txt: one path a line, then a tab and the reason
# the file does not compile yet.
set -euo pipefail
BASE=$(cd "$1" && pwd); mkdir -p "$2"; T=$(cd "$2" && pwd); LIST=$(realpath -m "${3:-$BASE/pending-sources.txt}")
rm -rf "$T/src"; mkdir -p "$T/src"
cd "$BASE/src/main/java"
{ find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort
  [ -f "$LIST" ] && cut -f1 "$LIST" | sed 's#^src/main/java/##' | sort | sed 'p' || true
} | sort | uniq -u > "$T/src-files.txt"
tar -cf - -T "$T/src-files.txt" | tar -C "$T/src" -xf -
# stand-ins for outside code that the sources compile against (stubs/java, see README)
[ -d "$BASE/stubs/java" ] && cp -r "$BASE/stubs/java/." "$T/src/"
echo "sources.sh: $(wc -l < "$T/src-files.txt") source files in the build"
