#!/usr/bin/env python3
"""Checks the resource ids that the code writes as numbers against the built resource table.

usage: check_res_ids.py <source dir> <resources.ap_>

Reads every .java/.kt file under the source dir, finds each literal id 0x7fTTEEEE (hex or decimal),
looks it up in the resources.arsc of the .ap_ and reports it when the table has no such resource, or
when the table's type differs from what the call that receives the number expects (getString wants a
string, findViewById an id, AttributeManager.getResourceId an attr, ...). Exits 1 when a literal id is
missing from the table or has a wrong type.
"""
import os, re, struct, sys, zipfile

NUM = re.compile(r'(?<![\w.])(0[xX]7[fF][0-9a-fA-F]{6}|21[0-9]{8})(?![\w.])')

# the call that receives the number -> the types it accepts
EXPECT = {
    'string': 'getString getText getLocalizedString setTitle setTitleRes setTextRes setMessage setMessageRes '
              'setHint setHintRes makeText showToast showSnackbar setPositiveButton setNegativeButton '
              'setNeutralButton setSubtitleRes setActionTitle StringResUiText setText make',
    'plurals': 'getQuantityString getQuantityText',
    'array': 'getStringArray getTextArray getIntArray obtainTypedArray setColorPicker ArrayResText',
    'attr': 'getResourceId getAttrResId getAttributeId resolveAttribute resolveResourceId getData getFloat2 '
            'getIconCharacter findPlaceholderStyle resolveThemeDrawable getResourceFromAttr getAttributeResourceId '
            'getAttributeResource resolveResource formatDatetime formatDateWithAttrs validateLabels setTextStyle '
            'applyTextStyle getTextColor applyThemeTextColor fromMask styleFromMask getDrawableForTheme',
    'dimen': 'getDimensionPixelSize getDimension getDimensionPixelOffset getDimensionPair getDimensionCached '
             'getDimensionPixelOffset2 getDimension2',
    'integer': 'getInteger',
    'fraction': 'getFraction',
    'layout': 'setContentView setLayoutResource',
    'layout menu': 'inflate',
    'menu': 'inflateMenu startActionMode',
    'id': 'findViewById findView findCachedViewById setMenuItemVisibility setMenuItemEnabled setMenuItemTitle '
          'setMenuItemIcon setActionModeMenuItemVisibility setActionModeMenuItemEnabled resetActionModeMenu findItem '
          'findFragmentById setTag getTag replace',
    'anim': 'loadAnimation overridePendingTransition setCustomAnimations setStartAnimations setExitAnimations',
    'raw': 'openRawResource openRawResourceFd',
    'drawable': 'setImageResource setBackgroundResource',
    'color': 'getColor getColorStateList',
    'bool': '',
}
EXPECTED = {}
for types, calls in EXPECT.items():
    for c in calls.split():
        EXPECTED[c] = set(types.split())


def read_table(ap):
    """id -> (type name, entry name) of the app package in resources.arsc"""
    data = zipfile.ZipFile(ap).read('resources.arsc')
    out = {}
    _, hsz, size, _ = struct.unpack_from('<HHII', data, 0)
    off = hsz
    while off < size:
        ctype, chsz, csize = struct.unpack_from('<HHI', data, off)
        if ctype == 0x0200:
            pid = struct.unpack_from('<I', data, off + 8)[0]
            types = pool(data, off + struct.unpack_from('<I', data, off + 268)[0])
            keys = pool(data, off + struct.unpack_from('<I', data, off + 276)[0])
            p = off + chsz
            while p < off + csize:
                t, h, s = struct.unpack_from('<HHI', data, p)
                if t == 0x0201:
                    tid, flags = data[p + 8], data[p + 9]
                    count, estart = struct.unpack_from('<II', data, p + 12)
                    for i in range(count):
                        if flags & 0x01:
                            idx, eo = struct.unpack_from('<HH', data, p + h + 4 * i)
                            eo *= 4
                        else:
                            idx, eo = i, struct.unpack_from('<I', data, p + h + 4 * i)[0]
                            if eo == 0xffffffff:
                                continue
                        key = struct.unpack_from('<I', data, p + estart + eo + 4)[0]
                        out[pid << 24 | tid << 16 | idx] = (types[tid - 1], keys[key])
                p += s
        off += csize
    return out


def pool(data, off):
    _, hsz, _, count, _, flags, sstart = struct.unpack_from('<HHIIIII', data, off)
    out = []
    for i in range(count):
        p = off + sstart + struct.unpack_from('<I', data, off + hsz + 4 * i)[0]
        if flags & 0x100:
            p += 2 if data[p] & 0x80 else 1
            n = data[p] & 0x7f
            if data[p] & 0x80:
                n = (n << 8) | data[p + 1]
                p += 1
            out.append(data[p + 1:p + 1 + n].decode('utf-8', 'replace'))
        else:
            n = struct.unpack_from('<H', data, p)[0]
            if n & 0x8000:
                n = ((n & 0x7fff) << 16) | struct.unpack_from('<H', data, p + 2)[0]
                p += 2
            out.append(data[p + 2:p + 2 + 2 * n].decode('utf-16-le', 'replace'))
    return out


BLANK = re.compile(r'/\*.*?\*/|//[^\n]*|"""(?:.|\n)*?"""|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])\'', re.S)


def blank(src):
    """comments and the text of string/char literals blanked (Kotlin ${...} code kept), offsets kept"""
    def sub(m):
        t = m.group(0)
        if t[0] not in '"\'':
            return re.sub(r'[^\n]', ' ', t)
        out, depth = [], 0
        for k, c in enumerate(t):
            if depth == 0 and t.startswith('${', k):
                depth = 1
                out.append(' ')
            elif depth == 1 and c == '{' and t[k - 1] == '$':
                out.append(' ')
            elif depth:
                depth += {'{': 1, '}': -1}.get(c, 0)
                out.append(c if depth else ' ')
            else:
                out.append('\n' if c == '\n' else ' ')
        return ''.join(out)
    return BLANK.sub(sub, src)


def receiving_call(b, pos):
    """name of the innermost call whose argument list holds pos, and the receiver's text"""
    depth = 0
    i = pos - 1
    while i >= 0:
        c = b[i]
        if c in ')]}':
            depth += 1
        elif c in '([{':
            if depth == 0:
                if c != '(':
                    return None, ''
                m = re.search(r'([\w.()]*?)\.?\s*([A-Za-z_]\w*)\s*(<[^<>()]*>)?\s*$', b[max(0, i - 200):i])
                return (m.group(2), m.group(1)) if m else (None, '')
            depth -= 1
        elif c == ';' and depth == 0:
            return None, ''
        i -= 1
    return None, ''


def main():
    src, ap = sys.argv[1], sys.argv[2]
    table = read_table(ap)
    missing, wrong, seen = [], [], 0
    for dp, dn, fn in os.walk(src):
        for f in sorted(fn):
            if not f.endswith(('.java', '.kt')):
                continue
            path = os.path.join(dp, f)
            b = blank(open(path, encoding='utf-8', errors='replace').read())
            for m in NUM.finditer(b):
                v = int(m.group(1), 0)
                if not 0x7f010000 <= v <= 0x7f1fffff:
                    continue
                seen += 1
                line = b.count('\n', 0, m.start()) + 1
                where = '%s:%d' % (os.path.relpath(path, src), line)
                if v not in table:
                    missing.append('%s: 0x%08x is not in the resource table' % (where, v))
                    continue
                t, name = table[v]
                call, recv = receiving_call(b, m.start())
                want = EXPECTED.get(call)
                if call == 'put' and re.search(r'(?i)view|^idMap$', recv):
                    want = {'id'}
                if call == 'getBoolean':
                    want = {'bool'} if re.search(r'[Rr]esources', recv) else {'attr'}
                if want and t not in want:
                    wrong.append('%s: 0x%08x is %s/%s, but %s() takes %s' % (where, v, t, name, call, ' or '.join(sorted(want))))
    for line in missing + wrong:
        print('check_res_ids: ' + line, file=sys.stderr)
    print('check_res_ids: %d literal ids, %d missing from the table, %d of another type than their caller takes'
          % (seen, len(missing), len(wrong)))
    sys.exit(1 if missing or wrong else 0)


if __name__ == '__main__':
    main()
