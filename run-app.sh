#!/usr/bin/env bash
# Starts the app as its users do: builds it, starts the server replacement on 127.0.0.1 and the
# app's launcher activity under Robolectric, then reads commands from standard input
# (type "help" for the list). Example:
#   printf 'tree\nclick some_id\nshot s.png\nquit\n' | ./run-app.sh
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
graphics=()
# Robolectric's native graphics (real pixels in screenshots) exist for Linux x86_64 only
if [ "$(uname -m)" = "x86_64" ]; then graphics=(-Drobolectric.graphicsMode=NATIVE); fi
# Robolectric prints each broadcast's receivers on stderr ("Intent = ..."): left out here
exec 2> >(grep -v --line-buffered '^Intent = Intent {' >&2)
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false "${graphics[@]}" \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    com.calrero.tools.RunApp "$@"
