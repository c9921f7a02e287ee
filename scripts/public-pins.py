#!/usr/bin/env python3
# Writes src/main/res/values/public.xml: every name of coredata/ResourceIds.java that the build holds
# (names in the last generated R), pinned to the number given there. Run it after bash scripts/android-res.sh
# whenever resources are added (new layouts and ids), then run android-res.sh again.
import os, re
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
src = open(ROOT + '/src/main/java/com/velsarix/calltogether/coredata/ResourceIds.java', encoding='utf-8').read()
TYPES = {'StringRes': 'string', 'LayoutRes': 'layout', 'ViewIdRes': 'id'}
consts = []
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', src, re.S):
    t = TYPES[m.group(1)]
    for n, v in re.findall(r'public static final int (\w+) = (\d+);', m.group(2)):
        consts.append((t, n, int(v)))
rsrc = open(ROOT + '/target/generated-sources/r/com/velsarix/calltogether/R.java', encoding='utf-8').read()
held = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rsrc, re.S):
    held[m.group(1)] = set(re.findall(r'public static final int (\w+)=', m.group(2)))
pins = [(t, n, v) for t, n, v in consts if n in held.get(t, ())]
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Pins the names of coredata/ResourceIds.java that this build holds to the numbers given there. -->',
       '<resources>']
import glob
declared = set()
for f in glob.glob(ROOT + '/target/aars-unpacked/*/res/values*/*.xml') + glob.glob(ROOT + '/src/main/res/values*/*.xml'):
    if f.endswith('/public.xml'): continue
    txt = open(f, encoding='utf-8').read()
    declared |= set(re.findall(r'<item[^>]*name="(\w+)"[^>]*type="id"', txt)) | set(re.findall(r'<item[^>]*type="id"[^>]*name="(\w+)"', txt))
    declared |= set(re.findall(r'<(?:enum|flag) name="(\w+)"', txt))  # aapt makes an id of each enum/flag name
layout_only = [n for t, n, v in pins if t == 'id' and n not in declared]
out += ['    <public type="%s" name="%s" id="0x%08x" />' % p for p in pins]
if layout_only:
    out.append('    <!-- ids the AARs create only with @+id in their layouts: declared here so that aapt can pin them -->')
    out += ['    <item type="id" name="%s" />' % n for n in layout_only]
out.append('</resources>')
open(ROOT + '/src/main/res/values/public.xml', 'w', encoding='utf-8').write('\n'.join(out) + '\n')
from collections import Counter
print('layout-only ids declared', len(layout_only)); print('constants', Counter(t for t, _, _ in consts), 'pinned', Counter(t for t, _, _ in pins))
print('not held:', ' '.join('%s/%s' % (t, n) for t, n, v in consts if n not in held.get(t, ()))[:3000])
