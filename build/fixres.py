# Rewrites the unpacked libraries' resources that aapt v1 rejects as published.
import os
import re
import sys

for d in sys.argv[1:]:
    res = os.path.join(d, "res")
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            s = open(p, encoding="utf-8").read()
            t = s
            if os.path.basename(root).startswith("values"):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)

                def styleable(m):
                    return re.sub(r'<attr( format="[^"]*")? name="(android:[^"]+)"( format="[^"]*")?',
                                  r'<attr name="\2"', m.group(0))
                t = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, t, flags=re.S)
            elif os.path.basename(root).startswith("layout"):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, "w", encoding="utf-8").write(t)
