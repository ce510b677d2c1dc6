-- Helpers for the parse steps: JSON text of a string, of a step, and the final result.
g_result = ""

function quote(s)
	return '"' .. string.gsub(s or "", '(["\\])', '\\%1') .. '"'
end

-- A step that fetches url with GET and hands the page to the rule named next.
function fetchStep(url, next)
	return '{"nextRule":' .. quote(next) .. ',"type":"data","urls":[' .. quote(url)
		.. '],"protocol":"http","method":"get","header":{}}'
end

function errStep(errno, errinfo)
	return '{"nextRule":"err","errno":' .. quote(errno) .. ',"errinfo":' .. quote(errinfo) .. '}'
end

function getFinalResult()
	return g_result
end
