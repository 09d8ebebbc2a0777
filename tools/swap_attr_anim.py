#!/usr/bin/env python3
"""Swaps the resource type ids 01 and 04 of the app package after aapt.

usage: swap_attr_anim.py <resources.ap_> <generated R dir> [R.txt]

aapt 10 wants attr as the first type ("First type is not attr!"), so res/values/public.xml declares
attrs at 0x7f01EEEE and anims at 0x7f04EEEE. The code's literal ids have them the other way round
(anim 0x7f01, attr 0x7f04). This step turns the built resources into that layout:
- resources.arsc: the ids of the type spec and type chunks (chunks reordered by id), the order of the
  type-name string pool, every reference value, and the keys and parents of bags;
- every compiled XML of the .ap_: the resource map and the reference values of attributes;
- the generated R.java files (and R.txt).
Run once on each fresh aapt output: a table whose first type name is already "anim" is left alone.
"""
import os, re, struct, sys, zipfile

APP = 0x7f
REF_TYPES = (0x01, 0x02, 0x07, 0x08)   # reference, attribute, dynamic reference, dynamic attribute


def sw(rid):
    if rid >> 24 == APP:
        t = rid >> 16 & 0xff
        if t == 1:
            return rid & 0xff00ffff | 0x00040000
        if t == 4:
            return rid & 0xff00ffff | 0x00010000
    return rid


def sw_value(buf, off):
    """Res_value at off: size(2) res0(1) dataType(1) data(4)"""
    if buf[off + 3] in REF_TYPES:
        struct.pack_into('<I', buf, off + 4, sw(struct.unpack_from('<I', buf, off + 4)[0]))


def sw_u32(buf, off):
    struct.pack_into('<I', buf, off, sw(struct.unpack_from('<I', buf, off)[0]))


def pool_string(buf, off, i):
    """string i of the string pool chunk at off"""
    _, hsz, _, count, _, flags, sstart = struct.unpack_from('<HHIIIII', buf, off)
    so = struct.unpack_from('<I', buf, off + hsz + 4 * i)[0]
    p = off + sstart + so
    if flags & 0x100:
        p += 2 if buf[p] & 0x80 else 1
        n = buf[p] & 0x7f
        if buf[p] & 0x80:
            n = (n << 8) | buf[p + 1]
            p += 1
        return bytes(buf[p + 1:p + 1 + n]).decode('utf-8')
    n = struct.unpack_from('<H', buf, p)[0]
    if n & 0x8000:
        n = ((n & 0x7fff) << 16) | struct.unpack_from('<H', buf, p + 2)[0]
        p += 2
    return bytes(buf[p + 2:p + 2 + 2 * n]).decode('utf-16-le')


def swap_pool_entries(buf, off, a, b):
    hsz = struct.unpack_from('<H', buf, off + 2)[0]
    oa, ob = off + hsz + 4 * a, off + hsz + 4 * b
    va, vb = struct.unpack_from('<I', buf, oa)[0], struct.unpack_from('<I', buf, ob)[0]
    struct.pack_into('<I', buf, oa, vb)
    struct.pack_into('<I', buf, ob, va)


def fix_type_chunk(buf, off):
    _, hsz, size = struct.unpack_from('<HHI', buf, off)
    buf[off + 8] = sw(APP << 24 | buf[off + 8] << 16) >> 16 & 0xff
    flags = buf[off + 9]
    count, estart = struct.unpack_from('<II', buf, off + 12)
    for i in range(count):
        if flags & 0x01:      # sparse: uint16 index, uint16 offset/4
            eo = struct.unpack_from('<H', buf, off + hsz + 4 * i + 2)[0] * 4
        else:
            eo = struct.unpack_from('<I', buf, off + hsz + 4 * i)[0]
            if eo == 0xffffffff:
                continue
        e = off + estart + eo
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:   # bag: parent, count, then name + Res_value pairs
            sw_u32(buf, e + 8)
            n = struct.unpack_from('<I', buf, e + 12)[0]
            m = e + esize
            for _ in range(n):
                sw_u32(buf, m)
                sw_value(buf, m + 4)
                m += 12
        else:
            sw_value(buf, e + esize)


def swap_arsc(data):
    buf = bytearray(data)
    _, hsz, size, npkg = struct.unpack_from('<HHII', buf, 0)
    off = hsz
    changed = False
    while off < size:
        ctype, chsz, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, off + 8)[0] == APP:
            new = swap_package(buf, off)
            if new is not None:
                buf[off:off + csize] = new
                changed = True
        off += csize
    return bytes(buf) if changed else None


def swap_package(buf, off):
    ctype, chsz, csize = struct.unpack_from('<HHI', buf, off)
    type_strings = struct.unpack_from('<I', buf, off + 268)[0]
    ts = off + type_strings
    if pool_string(buf, ts, 0) != 'attr' or pool_string(buf, ts, 3) != 'anim':
        if pool_string(buf, ts, 0) == 'anim':
            return None       # swapped already
        sys.exit('swap_attr_anim: type 1 is %r, type 4 is %r; expected attr and anim'
                 % (pool_string(buf, ts, 0), pool_string(buf, ts, 3)))
    swap_pool_entries(buf, ts, 0, 3)
    # walk the package's chunks: type specs and types get the new ids and values; keep other chunks
    p = off + chsz
    head, blocks, tail = [], [], []
    while p < off + csize:
        t, h, s = struct.unpack_from('<HHI', buf, p)
        if t == 0x0202:
            buf[p + 8] = sw(APP << 24 | buf[p + 8] << 16) >> 16 & 0xff
            blocks.append([buf[p + 8], bytes(buf[p:p + s])])
        elif t == 0x0201:
            fix_type_chunk(buf, p)
            blocks[-1][1] += bytes(buf[p:p + s])
        elif blocks:
            tail.append(bytes(buf[p:p + s]))
        else:
            head.append(bytes(buf[p:p + s]))
        p += s
    blocks.sort(key=lambda b: b[0])
    body = b''.join(head) + b''.join(b for _, b in blocks) + b''.join(tail)
    return bytes(buf[off:off + chsz]) + body


def swap_xml(data):
    buf = bytearray(data)
    if len(buf) < 8 or struct.unpack_from('<HH', buf, 0) != (0x0003, 8):
        return None
    size = struct.unpack_from('<I', buf, 4)[0]
    off = 8
    while off < size:
        t, h, s = struct.unpack_from('<HHI', buf, off)
        if t == 0x0180:            # resource map
            for q in range(off + h, off + s, 4):
                sw_u32(buf, q)
        elif t == 0x0102:          # start element: attributes
            astart, asize, acount = struct.unpack_from('<HHH', buf, off + h + 8)
            a = off + h + astart
            for _ in range(acount):
                sw_value(buf, a + 12)
                a += asize
        elif t == 0x0104:          # CDATA
            sw_value(buf, off + h + 4)
        off += s
    return bytes(buf)


def swap_java(path):
    s = open(path, encoding='utf-8').read()
    marker = '/* attr and anim type ids swapped by tools/swap_attr_anim.py */\n'
    if marker in s:
        return
    s = re.sub(r'0x7f0([14])([0-9a-fA-F]{4})', lambda m: '0x7f0%s%s' % ('4' if m.group(1) == '1' else '1', m.group(2)), s)
    open(path, 'w', encoding='utf-8').write(marker + s if path.endswith('.java') else s)


def main():
    ap, rdir = sys.argv[1], sys.argv[2]
    with zipfile.ZipFile(ap) as z:
        infos = z.infolist()
        arsc = swap_arsc(z.read('resources.arsc'))
        if arsc is None:
            print('swap_attr_anim: %s is swapped already' % ap)
            return
        entries = []
        for i in infos:
            d = z.read(i.filename)
            if i.filename == 'resources.arsc':
                d = arsc
            elif i.filename.endswith('.xml'):
                d = swap_xml(d) or d
            entries.append((i, d))
    tmp = ap + '.tmp'
    with zipfile.ZipFile(tmp, 'w') as z:
        for i, d in entries:
            z.writestr(i, d, compress_type=i.compress_type)
    os.replace(tmp, ap)
    n = 0
    for dp, dn, fn in os.walk(rdir):
        for f in fn:
            if f == 'R.java':
                swap_java(os.path.join(dp, f))
                n += 1
    if len(sys.argv) > 3 and os.path.exists(sys.argv[3]):
        swap_java(sys.argv[3])
    print('swap_attr_anim: attr is type 04 and anim type 01 in %s and %d R.java files' % (os.path.basename(ap), n))


if __name__ == '__main__':
    main()
