#!/usr/bin/env python3
"""Stand-in for the city guide's API server, which can't be had here.

Answers the app's form POSTs to /api/user/<name> from data.json beside it, in the language
that the request's `lang` names, keeps the wishlist in memory while it runs, and serves the
placeholder images in images/. Usage: server.py [port]; port 0 (the default) takes a free
port. It prints "PORT <n>" once it listens on 127.0.0.1.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
WISHLIST = []  # (device_id, info_type, info_id) in the order added


def localize(item, lang, base):
    out = {}
    for key, value in item.items():
        if isinstance(value, dict):
            value = value.get(lang, value["en"])
        if key in ("image", "images"):
            value = [base + name for name in value] if isinstance(value, list) else base + value
        out[key] = value
    return out


def api(name, form, base):
    lang = form.get("lang") if form.get("lang") in ("en", "ar") else "en"
    msg = DATA["messages"][lang]

    def detail(items):
        items = [localize(item, lang, base) for item in items]
        return {"status": "true", "Detail": items} if items else {"status": "false", "error_msg": msg["no_data"]}

    if "secretkey" not in form:
        return {"status": "false", "error_msg": msg["bad_request"]}
    places = DATA["places"]
    if name == "get_history":
        return detail(DATA["history"])
    if name == "get_category":
        return detail(DATA["categories"])
    if name == "get_activities":
        category = form.get("category_id")
        return detail([p for p in places if not category or p["category_id"] == category])
    if name == "get_news":
        return detail(DATA["news"])
    if name == "get_contact":
        return detail(DATA["contacts"])
    if name == "add_wishlist":
        entry = (form.get("device_id", ""), form.get("info_type", ""), form.get("info_id", ""))
        if entry[1] != "activities" or not any(p["id"] == entry[2] for p in places):
            return {"status": "false", "error_msg": msg["no_place"]}
        if entry in WISHLIST:
            return {"status": "false", "error_msg": msg["already"]}
        WISHLIST.append(entry)
        return {"status": "true", "success_msg": msg["added"]}
    if name == "get_wishlist":
        device = form.get("device_id", "")
        items = [dict(p, info_type=t) for d, t, i in WISHLIST if d == device for p in places if p["id"] == i]
        if not items:
            return {"status": "false", "error_msg": msg["no_wishlist"]}
        return detail(items)
    return None


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True).items()}
        base = "http://%s/images/" % self.headers.get("Host", "127.0.0.1:%d" % self.server.server_port)
        prefix = "/api/user/"
        reply = api(self.path[len(prefix):], form, base) if self.path.startswith(prefix) else None
        if reply is None:
            self.send(404, b'{"status":"false","error_msg":"Not found"}', "application/json")
        else:
            self.send(200, json.dumps(reply, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, "images", name)
        if self.path.startswith("/images/") and os.path.isfile(path):
            self.send(200, open(path, "rb").read(), "image/png")
        else:
            self.send(404, b"", "text/plain")

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("PORT %d" % server.server_port, flush=True)
    server.serve_forever()
