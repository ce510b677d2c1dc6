-- Backend stand-in's Lua component: reads the stream URLs out of a stand-in play page.
function onPage(ok, body, headers)
	if ok ~= "1" then
		return '{"nextRule":"err","errno":"0201","errinfo":"play page not loaded"}'
	end
	local hd = string.match(body, 'data%-hd="([^"]+)"')
	local sd = string.match(body, 'data%-sd="([^"]+)"')
	local source = string.match(body, 'data%-source="([^"]+)"') or ""
	if hd == nil then
		return '{"nextRule":"err","errno":"0202","errinfo":"no stream in page"}'
	end
	sd = sd or hd
	g_result = '[{"page":' .. jsonStr(g_page) .. ',"status":200,"playFlag":0,"source":' .. jsonStr(source)
		.. ',"playurl":' .. jsonStr(hd) .. ',"playbittype":"HD","bitrates":{"HD":' .. jsonStr(hd)
		.. ',"SD":' .. jsonStr(sd) .. '}}]'
	return '{"nextRule":"end"}'
end
