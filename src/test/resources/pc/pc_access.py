# A computer on the LAN asking the phone for access to its files (UDP 30972, code 60), as the
# app's PC side does: one request per phase, the answer (61 with the web port, or 62), then, when
# allowed, the phone's file list over HTTP. Writes one line per phase to the output file.
import json
import socket
import sys
import time
import urllib.request

phone, out = sys.argv[1], sys.argv[2]
s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
s.bind(("0.0.0.0", 30972))
s.settimeout(1)
results = []
for phase in range(2):
    answer = None
    deadline = time.time() + 120
    last_sent = 0
    while answer is None and time.time() < deadline:
        if time.time() - last_sent > 5:
            s.sendto(bytes([60]), (phone, 30972))
            last_sent = time.time()
        try:
            data, _ = s.recvfrom(65535)
            if data and data[0] in (61, 62):
                answer = data
        except socket.timeout:
            pass
    if answer is None:
        results.append("none")
        break
    info = json.loads(answer[1:].decode("utf-8"))
    if answer[0] == 62:
        results.append("62")
    else:
        page = ""
        for _ in range(20):
            try:
                page = urllib.request.urlopen("http://%s:%d/" % (phone, info["p"]), timeout=30).read().decode("utf-8")
                break
            except Exception:
                time.sleep(1)
        results.append("61 " + ("listing" if "<table>" in page else "no-listing"))
    with open(out + ".part", "w") as f:
        f.write("\n".join(results))
with open(out, "w") as f:
    f.write("\n".join(results))
