#!/usr/bin/env python3
"""Recomputes excluded-sources.txt: keeps the pinned lines (reason starting with 'keep:'), drops
the rest, then compiles and excludes every failing file, with the names it can't resolve, until the
build passes. The app's own classes of the round before are deleted first, so that an excluded
file's class can't let its dependents compile.
usage: build/update-excludes.py [checkout-dir] [--keep]   (--keep: start from the current list)"""
import re,subprocess,collections,sys,os
root=os.path.abspath([a for a in sys.argv[1:] if not a.startswith('--')][0] if len([a for a in sys.argv[1:] if not a.startswith('--')]) else '.')
keep='--keep' in sys.argv
exf=root+'/excluded-sources.txt'
lines=[l.rstrip('\n') for l in open(exf) if l.strip()]
if not keep:
    lines=[l for l in lines if '# keep:' in l]
open(exf,'w').write('\n'.join(lines)+('\n' if lines else ''))
srcre=re.escape(root+'/target/src/')
def clean_app_classes():
    # classes of an earlier build would let an excluded file's dependents compile
    dirs=set()
    for base in ('src/main/java','stubs/java'):
        for r,ds,fs in os.walk(os.path.join(root,base)):
            for f in fs:
                if f.endswith(('.kt','.java')):
                    m=re.search(r'^\s*package\s+([\w.`$]+)',open(os.path.join(r,f),errors='replace').read(),re.M)
                    dirs.add(m.group(1).replace('`','').replace('.','/') if m else '.')
    for d in dirs:
        full=os.path.join(root,'target/classes',d)
        if os.path.isdir(full):
            for f in os.listdir(full):
                if f.endswith('.class'): os.remove(os.path.join(full,f))
    subprocess.run(f'rm -rf {root}/target/kotlin-ic {root}/target/maven-status',shell=True)
for it in range(60):
    clean_app_classes()
    out=subprocess.run(f'cd {root} && timeout 1500 mvn -B -o -q compile 2>&1',shell=True,capture_output=True,text=True).stdout
    errs=collections.OrderedDict()
    for l in out.split('\n'):
        m=re.match(r'\[ERROR\] file://'+srcre+r'(\S+?\.kt):\d+:\d+ (.*)',l) or re.match(r'\[ERROR\] '+srcre+r'(\S+?\.java):\[\d+,\d+\] (.*)',l)
        if m: errs.setdefault(m.group(1),[]).append(m.group(2))
    if not errs:
        ok='BUILD FAILURE' not in out and 'ERROR' not in out
        print('done after',it,'rounds;', 'build ok' if ok else 'BUILD FAILED:\n'+out[-4000:]); break
    new=[]
    for f,msgs in errs.items():
        syms=[]
        for m in msgs:
            mm=re.search(r"Unresolved reference '([^']+)'",m) or re.search(r'symbol:\s+\w+ (\S+)',m)
            if mm and mm.group(1) not in syms: syms.append(mm.group(1))
        reason=('unresolved: '+', '.join(syms[:4])) if syms else msgs[0][:110]
        new.append(f'{f}  # {reason}')
    with open(exf,'a') as fh: fh.write('\n'.join(new)+'\n')
    print('round',it,'excluded',len(errs),flush=True)
lines=[l.rstrip('\n') for l in open(exf) if l.strip()]
lines.sort(key=lambda l:l.split('#')[0].strip())
open(exf,'w').write('\n'.join(lines)+'\n')
total=sum(1 for r,d,fs in os.walk(root+'/src/main/java') for f in fs)
print('excluded',len(lines),'of',total)
