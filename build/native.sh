#!/usr/bin/env bash
# Compiles the JNI stand-ins under stubs/native into target/native, which surefire puts on java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" "$c" -o "target/native/lib$(basename "${c%.c}").so"
done
