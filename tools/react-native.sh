#!/usr/bin/env bash
# React Native's Android AAR ships inside its npm package, not on Maven Central: put it into the
# local Maven repository once, before Maven resolves the pom's dependencies (.ci/run calls this).
set -euo pipefail
VERSION=0.59.10
REPO=$(mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null || echo "$HOME/.m2/repository")
[ -f "$REPO/com/facebook/react/react-native/$VERSION/react-native-$VERSION.aar" ] && exit 0
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
(cd "$tmp" && npm pack -q "react-native@$VERSION" >/dev/null && tar -xzf "react-native-$VERSION.tgz" package/android)
dir=$tmp/package/android/com/facebook/react/react-native/$VERSION
mvn -B -q org.apache.maven.plugins:maven-install-plugin:3.1.4:install-file \
  -Dfile="$dir/react-native-$VERSION.aar" -DpomFile="$dir/react-native-$VERSION.pom" -Dpackaging=aar
