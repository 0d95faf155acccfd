#!/usr/bin/env bash
# Builds the libsound.so stand-in (stubs/native) against Debian's libsoundtouch, for x86 and Arm alike.
set -euo pipefail
out=$1
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
g++ -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/soundtouch-jni.cpp \
  -lSoundTouch -o "$out/libsound.so"
