#!/usr/bin/env bash
# Starts the app as its users run it: builds it, starts the backend stand-in (stubs/backend) on
# this machine, runs the launcher activity in Robolectric (stubs/host) and prints the screen
# reached after the splash, then stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -ntp -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt
java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" backend.Backend > target/backend.log 2>&1 &
pid=$!
trap 'kill $pid' EXIT
for i in $(seq 100); do grep -q listening target/backend.log && break; sleep 0.1; done
port=$(grep -o 'listening on 127.0.0.1:[0-9]*' target/backend.log | cut -d: -f2)
mvn -B -q -ntp -Dstyle.color=never surefire:test -Dtest=StartApp -Dbackend.url="http://127.0.0.1:$port/" | grep -v '^\[' || true
echo "--- backend log"; cat target/backend.log
