#!/bin/sh
# Example of a monitored process (section ProcessExample of oss.config.xml): the process monitor's
# StartCommand for it. Runs ProcessExample.java beside this script (Java's source launcher) on the
# class path of target/runtime.cp (the README's build-classpath command), then the module's classes.
cd "$(dirname "$0")/../.." || exit 1
exec java -cp "$(cat runtime.cp):classes" classes/config/ProcessExample.java ProcessExample
