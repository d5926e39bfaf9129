#!/bin/bash
# Starts a throwaway PostgreSQL on localhost:55432 with one database per route (pmas_cr, pmas_sys),
# each holding src/main/resources/schema.sql. Run again, it starts afresh.
set -e
cd "$(dirname "$0")/.."
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
DATA=/tmp/pmas-pg
PORT=55432
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
[ -f $DATA/postmaster.pid ] && as_pg "$BIN/pg_ctl" -D $DATA -m immediate stop || true
rm -rf $DATA && mkdir -p $DATA
[ "$(id -u)" = 0 ] && chown postgres $DATA
as_pg "$BIN/initdb" -D $DATA -U postgres -A trust >/dev/null
as_pg "$BIN/pg_ctl" -D $DATA -l $DATA/log -w -o "-p $PORT -k $DATA -c listen_addresses=localhost" start >/dev/null
for db in pmas_cr pmas_sys; do
    as_pg "$BIN/createdb" -h localhost -p $PORT -U postgres $db
    as_pg "$BIN/psql" -q -h localhost -p $PORT -U postgres -d $db -v ON_ERROR_STOP=1 < src/main/resources/schema.sql
done
echo "PostgreSQL on localhost:$PORT with pmas_cr and pmas_sys"
