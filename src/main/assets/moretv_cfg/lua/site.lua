-- Reads the streams of a play page: its data-hd and data-sd attributes.
function onPlayPage(ok, body, headers)
	if ok ~= "1" then
		return errStep("0201", "play page not loaded")
	end
	local hd = string.match(body, 'data%-hd="([^"]+)"')
	local sd = string.match(body, 'data%-sd="([^"]+)"') or hd
	if hd == nil then
		return errStep("0202", "no stream in play page")
	end
	g_result = '{"playurl":' .. quote(hd) .. ',"playbittype":"HD","bitrates":{"HD":' .. quote(hd)
		.. ',"SD":' .. quote(sd) .. '}}'
	return '{"nextRule":"end"}'
end
