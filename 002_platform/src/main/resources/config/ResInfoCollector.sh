#!/bin/sh
# ResInfoCollector: the collector command of the resource agent (ResourceMonitor/ShellCommand of
# oss.config.xml). It writes, into the working folder, this host's figures from /proc and df:
#   cpuinfo   "user sys idle"               percent of the CPU time over one second
#   meminfo   "total free"                  total in MB, free (available) in KB: ResourceCollector
#                                           takes the total times 1024
#   vmeminfo  "used free"                   swap, KB
#   diskinfo  "path total used free NN%"    a line per local file system, MB
# Each file is written beside and then renamed, so that the agent never reads half a file.

cpu() {
	awk '/^cpu /{ print $2 + $3, $4 + $7 + $8, $2 + $3 + $4 + $5 + $6 + $7 + $8 + $9 }' /proc/stat
}
set -- $(cpu)
sleep 1
set -- "$@" $(cpu)
all=$(( $6 - $3 ))
[ "$all" -gt 0 ] || all=1
user=$(( ($4 - $1) * 100 / all ))
sys=$(( ($5 - $2) * 100 / all ))

put() {
	cat > "$1.tmp" && mv "$1.tmp" "$1"
}
echo "$user $sys $(( 100 - user - sys ))" | put cpuinfo
awk '/^MemTotal:/{ t = int($2 / 1024) } /^MemAvailable:/{ f = $2 } END { print t, f }' /proc/meminfo | put meminfo
awk '/^SwapTotal:/{ t = $2 } /^SwapFree:/{ f = $2 } END { print t - f, f }' /proc/meminfo | put vmeminfo
df -P -m -l | awk 'NR > 1 { print $6, $2, $3, $4, $5 }' | put diskinfo
