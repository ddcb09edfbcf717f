#!/usr/bin/env bash
# Starts the app the way Android does, under Robolectric, with the web service's replacement
# (stubs/service) running on this machine: prints what the first screen shows and saves its
# picture as target/screen.png.
set -e
cd "$(dirname "$0")"
java stubs/service/HorticultureService.java 8085 &
service=$!
trap 'kill $service 2>/dev/null' EXIT
for i in $(seq 50); do
	(exec 3<>/dev/tcp/127.0.0.1/8085) 2>/dev/null && break
	sleep 0.2
done
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
