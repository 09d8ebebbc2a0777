#!/usr/bin/env python3
"""Recomputes pending-sources.txt, the list of sources that do not compile yet.

usage: python3 tools/pending.py [--keep] [--list FILE] [--build-dir DIR]
Starts from every source under src/main/java in the build (with --keep: from the current list),
runs the build's compile (mvn -o compile) and puts each file that the compilers report an error in
on the list, with the first error as the reason; repeats until the rest compiles. Kotlin runs first
and stops the build, so its files are settled before javac's.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))

def option(name, default):
    return sys.argv[sys.argv.index(name) + 1] if name in sys.argv else default


LIST = os.path.abspath(option('--list', os.path.join(ROOT, 'pending-sources.txt')))
BUILD = os.path.abspath(option('--build-dir', os.path.join(ROOT, 'target')))
SRC = os.path.join(BUILD, 'src') + '/'
KT = re.compile(r'^\[ERROR\] file://(/\S+?\.(?:kt|java)):(\d+):(\d+) (.*)$')
JV = re.compile(r'^\[ERROR\] (/\S+?\.(?:java|kt)):\[(\d+),(\d+)\] (.*)$')


def read_list():
    out = {}
    if os.path.exists(LIST):
        for line in open(LIST, encoding='utf-8'):
            if line.strip():
                path, _, reason = line.rstrip('\n').partition('\t')
                out[path] = reason
    return out


def write_list(pending):
    with open(LIST, 'w', encoding='utf-8') as f:
        for path in sorted(pending):
            f.write(path + '\t' + pending[path].replace('\t', ' ').replace('\n', ' ')[:300] + '\n')


def compile_once():
    p = subprocess.run(['mvn', '-o', '-B', '-Dkotlin.compiler.daemon=false', '-Dbuild.dir=' + BUILD,
                        '-Dpending.list=' + LIST, 'compile'], cwd=ROOT, stdout=subprocess.PIPE,
                       stderr=subprocess.STDOUT, text=True)
    errors = {}
    lines = p.stdout.splitlines()
    for i, line in enumerate(lines):
        m = KT.match(line) or JV.match(line)
        if m and m.group(1).startswith(SRC):
            rel = 'src/main/java/' + m.group(1)[len(SRC):]
            reason = m.group(4).strip()
            # javac names the symbol on the next line
            nxt = lines[i + 1].strip() if i + 1 < len(lines) else ''
            if nxt.startswith('symbol:'):
                reason += ': ' + ' '.join(nxt[len('symbol:'):].split())
            errors.setdefault(rel, reason)
    return p.returncode, errors, p.stdout


def main():
    pending = read_list() if '--keep' in sys.argv else {}
    rounds = 0
    while True:
        write_list(pending)
        rc, errors, log = compile_once()
        rounds += 1
        if rc == 0:
            break
        if not errors:
            sys.stdout.write(log[-4000:])
            sys.exit('pending.py: the build failed with no error in a source file')
        pending.update(errors)
        print('round %d: %d more files out, %d pending' % (rounds, len(errors), len(pending)), flush=True)
    write_list(pending)
    print('pending.py: %d files pending after %d rounds' % (len(pending), rounds))


if __name__ == '__main__':
    main()
