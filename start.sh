#!/bin/bash
# Starts the backend stand-in on this machine, then launches the app from its manifest's
# launcher activity under Robolectric; the shown screen's views are printed and its PNG is
# saved as target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -q -DskipTests package
java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED -cp "target/classes:$(mvn -q dependency:build-classpath -Dmdep.outputFile=/dev/stdout)" \
    com.draravia.server.BackendServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Ddraravia.api="http://127.0.0.1:$PORT"
