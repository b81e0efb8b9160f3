#!/usr/bin/env python3
"""Makes the game's placeholder art: one solid shape per region, packed into a libGDX atlas.

Usage: python3 tools/make_assets.py [SPEC ...]   (no argument: every tools/assets/*.txt)
Needs ImageMagick `convert` and the DejaVu fonts; no Python packages.

A spec tools/assets/<out>.txt gives textureAtlas/<out>.atlas (or <out> itself when the
stem already has an extension, e.g. loading.pack.txt -> loading.pack) and one page <stem>.png.
One region a line; a line starting with '#' is a comment:
    name WxH colour [shape] [word=TEXT] [index=N] [split=l,r,t,b] [strip=EXTRA]
  colour  #rrggbb or #rrggbbaa fill (text gets black or white, whichever contrasts)
  shape   round (default) | rect | circle | ball (circle of 1/1.2 the cell: bubbles draw at
          scale 1.2) | soft (blurred circle) | none (text only)
  word    text drawn in the middle ('_' stands for a space)
  index   atlas index line (findRegion(name, N)); split: nine-patch split line
  strip[=EXTRA]  number strip: WxH is ONE cell; cells are 0-9 then each EXTRA char
          ('_' = space, drawn empty); the region is (10+len(EXTRA))*W wide
A name ending in .png or .jpg is not packed but written alone under src/main/resources;
one ending in .p is tools/assets/particle.p (one emitter, image particle.png) tinted with
the colour (WxH unused).
"""
import glob, os, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src', 'main', 'resources')
FONT = 'DejaVu-Sans-Bold'
PAD = 2


def rgb(c):
    return [int(c[i:i + 2], 16) for i in (1, 3, 5)]


def dark(c, f=0.55):
    return '#%02x%02x%02x' % tuple(int(v * f) for v in rgb(c)) + c[7:]


def ink(c):
    r, g, b = rgb(c)
    return 'black' if 0.299 * r + 0.587 * g + 0.114 * b > 140 else 'white'


def parse(line):
    parts = line.split()
    w, h = (int(v) for v in parts[1].split('x'))
    r = {'name': parts[0], 'w': w, 'h': h, 'colour': parts[2], 'shape': 'round'}
    for p in parts[3:]:
        k, _, v = p.partition('=')
        if v or k == 'strip':
            r[k] = v
        else:
            r['shape'] = k
    return r


def text_args(word, w, h, colour):
    word = word.replace('_', ' ')
    size = min(h * 0.5, w * 0.84 / (0.68 * len(word) + 0.2))
    return ['-font', FONT, '-pointsize', '%.1f' % max(size, 6), '-gravity', 'center',
            '-fill', colour, '-stroke', 'none', '-annotate', '+0+0', word]


def shape_args(r, w, h):
    """Draw arguments for one shape filling a w x h canvas."""
    c, s = r['colour'], r['shape']
    if s == 'none':
        return []
    a = ['-fill', c, '-stroke', dark(c), '-strokewidth', '2']
    if s == 'rect':
        return a + ['-draw', 'rectangle 1,1 %d,%d' % (w - 2, h - 2)]
    if s in ('circle', 'soft', 'ball'):
        k = 1.2 if s == 'ball' else 1
        a = a + ['-draw', 'ellipse %g,%g %g,%g 0,360' % ((w - 1) / 2, (h - 1) / 2, w / 2 / k - 1.5, h / 2 / k - 1.5)]
        return a + (['-blur', '0x%g' % (w / 8)] if s == 'soft' else [])
    rad = min(w, h) // 5
    if 'split' in r:
        rad = min([rad] + [int(v) - 2 for v in r['split'].split(',')])
    rad = max(min(rad, 18), 2)
    return a + ['-draw', 'roundrectangle 1,1 %d,%d %d,%d' % (w - 2, h - 2, rad, rad)]


def render(r, out):
    """Renders one region (or standalone image or particle file) to the file out."""
    w, h = r['w'], r['h']
    if out.endswith('.p'):
        with open(os.path.join(ROOT, 'tools', 'assets', 'particle.p')) as f:
            t = f.read()
        tint = ''.join('colors%d: %.3g\n' % (i, v / 255) for i, v in enumerate(rgb(r['colour'])))
        with open(out, 'w') as f:
            f.write(t.replace('colors0: 1.0\ncolors1: 1.0\ncolors2: 1.0\n', tint))
        return
    bg = r['colour'] if out.endswith('.jpg') else 'none'
    cmd = ['convert', '-size', '%dx%d' % (w, h), 'xc:' + bg]
    if 'strip' in r:
        chars = '0123456789' + r['strip']
        cmd[2] = '%dx%d' % (w * len(chars), h)
        for i, ch in enumerate(chars):
            if ch != '_':
                cmd += ['-font', FONT, '-pointsize', str(int(h * 0.8)), '-gravity', 'NorthWest',
                        '-fill', r['colour'], '-stroke', 'black', '-strokewidth', '1',
                        '-annotate', '+%d+%d' % (i * w + (w - h * 0.5) / 2, h * 0.05), ch]
    else:
        cmd += shape_args(r, w, h)
        if 'word' in r:
            cmd += text_args(r['word'], w, h, 'black' if r['shape'] == 'none' else ink(r['colour']))
    if out.endswith('.jpg'):
        cmd += ['-quality', '85']
    subprocess.run(cmd + [('PNG32:' if out.endswith('.png') else '') + out], check=True)
    r['pw'] = w * len('0123456789' + r['strip']) if 'strip' in r else w


def pack(regions):
    """Shelf packing, tallest first; returns the page size."""
    best = None
    for width in sorted({256, 512, 1024, 2048, max(r['pw'] for r in regions) + PAD}):
        if any(r['pw'] + PAD > width for r in regions):
            continue
        x = y = shelf = 0
        spots = []
        for r in sorted(regions, key=lambda r: -r['h']):
            if x + r['pw'] + PAD > width:
                x, y, shelf = 0, y + shelf, 0
            spots.append((r, x, y))
            x += r['pw'] + PAD
            shelf = max(shelf, r['h'] + PAD)
        height = y + shelf
        if height <= 2048 and (best is None or width * height < best[0] * best[1]):
            best = (width, height, spots)
    if best is None:
        sys.exit('regions do not fit a 2048x2048 page')
    for r, x, y in best[2]:
        r['x'], r['y'] = x, y
    return best[0], best[1]


def build(spec):
    stem = os.path.basename(spec)[:-4]
    base = stem.split('.')[0]
    out = stem if '.' in stem else stem + '.atlas'
    regions = []
    with open(spec) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                regions.append(parse(line))
    tmp = tempfile.mkdtemp()
    packed = []
    for i, r in enumerate(regions):
        if r['name'].endswith(('.png', '.jpg', '.p')):
            path = os.path.join(RES, r['name'])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            render(r, path)
        else:
            r['file'] = os.path.join(tmp, '%d.png' % i)
            render(r, r['file'])
            packed.append(r)
    if not packed:
        return
    w, h = pack(packed)
    page = base + '.png'
    cmd = ['convert', '-size', '%dx%d' % (w, h), 'xc:none']
    for r in packed:
        cmd += [r['file'], '-geometry', '+%d+%d' % (r['x'], r['y']), '-composite']
    adir = os.path.join(RES, 'textureAtlas')
    os.makedirs(adir, exist_ok=True)
    subprocess.run(cmd + ['PNG32:' + os.path.join(adir, page)], check=True)
    text = ['', page, 'size: %d, %d' % (w, h), 'format: RGBA8888', 'filter: Linear, Linear',
            'repeat: none']
    for r in packed:
        text += [r['name'], '  bounds: %d, %d, %d, %d' % (r['x'], r['y'], r['pw'], r['h'])]
        if 'split' in r:
            text.append('  split: ' + ', '.join(r['split'].split(',')))
        if 'index' in r:
            text.append('  index: ' + r['index'])
    with open(os.path.join(adir, out), 'w') as f:
        f.write('\n'.join(text) + '\n')
    print('%s: %d regions, page %dx%d' % (out, len(packed), w, h))


if __name__ == '__main__':
    names = sys.argv[1:] or [os.path.basename(p)[:-4] for p in
                             sorted(glob.glob(os.path.join(ROOT, 'tools', 'assets', '*.txt')))]
    for n in names:
        build(os.path.join(ROOT, 'tools', 'assets', n[:-4] if n.endswith('.txt') else n) + '.txt')
